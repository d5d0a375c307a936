// Stand-in for the proxy core's (libv2ray) entry point: builds the plain stand-in engine.
package libv2ray;

public final class Libv2ray {
    private Libv2ray() {}

    public static V2RayPoint newV2RayPoint(V2RayVPNServiceSupportsSet support, boolean adns) {
        return new V2RayPoint(support);
    }
}
