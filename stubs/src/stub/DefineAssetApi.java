// Part of the stand-in backend (see StubServer).
package stub;

class DefineAssetApi {
    static void register(StubServer server) {
    }
}
