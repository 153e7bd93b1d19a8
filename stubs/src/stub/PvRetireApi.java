// Part of the stand-in backend (see StubServer).
package stub;

class PvRetireApi {
    static void register(StubServer server) {
    }
}
