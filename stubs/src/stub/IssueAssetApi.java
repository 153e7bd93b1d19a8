// Part of the stand-in backend (see StubServer).
package stub;

class IssueAssetApi {
    static void register(StubServer server) {
    }
}
