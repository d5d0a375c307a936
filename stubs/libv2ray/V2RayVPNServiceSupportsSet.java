// Stand-in for the proxy core's (libv2ray) callback interface that the VPN side implements.
package libv2ray;

public interface V2RayVPNServiceSupportsSet {
    long onEmitStatus(long code, String message);
    long prepare();
    boolean protect(long fd);
    long setup(String conf);
    long shutdown();
}
