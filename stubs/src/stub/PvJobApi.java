// Part of the stand-in backend (see StubServer).
package stub;

class PvJobApi {
    static void register(StubServer server) {
    }
}
