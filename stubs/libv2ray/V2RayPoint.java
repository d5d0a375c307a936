// Stand-in for the proxy core's (libv2ray) engine: runs no proxy; start loads the configuration as a JSON object, then calls the support set's prepare/setup, stop its shutdown.
package libv2ray;

public class V2RayPoint {
    private final V2RayVPNServiceSupportsSet support;
    private volatile boolean running;
    private String configureFileContent = "";

    V2RayPoint(V2RayVPNServiceSupportsSet support) { this.support = support; }

    public boolean getIsRunning() { return running; }

    public String getConfigureFileContent() { return configureFileContent; }

    public void setConfigureFileContent(String content) { configureFileContent = content; }

    /** Like the core: loads the configuration (throws on text that is no JSON object), asks the VPN side to prepare and set up with it; runs only if setup succeeds. */
    public void runLoop(boolean preferIpv6) throws Exception {
        if (running) return;
        new org.json.JSONObject(configureFileContent);
        support.prepare();
        running = true;
        if (support.setup(configureFileContent) != 0) {
            running = false;
            throw new Exception("setup failed");
        }
    }

    public void stopLoop() throws Exception {
        if (!running) return;
        running = false;
        support.shutdown();
    }

    /** No traffic passes through the stand-in, so every counter reads 0. */
    public long queryStats(String tag, String direct) { return 0; }
}
