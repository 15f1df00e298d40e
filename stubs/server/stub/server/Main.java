// Stands in for the app's API server (test code only): starts the stand-in alone, on the port
// given as the first argument or in PORT (else a free one), and prints its URL.
package stub.server;

public final class Main {

    private Main() {
    }

    public static void main(String[] args) throws InterruptedException {
        String p = args.length > 0 ? args[0] : System.getenv("PORT");
        int port = p == null || p.trim().isEmpty() ? 0 : Integer.parseInt(p.trim());
        StubServer server = StubServer.start(port);
        System.out.println("API server stand-in listening on " + server.url());
        System.out.flush();
        Thread.currentThread().join();
    }
}
