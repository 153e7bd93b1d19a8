// Part of the stand-in backend (see StubServer).
package stub;

class DocumentApi {
    static void register(StubServer server) {
    }
}
