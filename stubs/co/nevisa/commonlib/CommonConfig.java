// Stand-in for the maker's common library config (co.nevisa.commonlib): the debug switch the app reads.
package co.nevisa.commonlib;

public final class CommonConfig {
    public static boolean debug = false;
}
