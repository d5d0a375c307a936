// Stand-in for the maker's common library native-ad loader: plain, every load answers "no ad" (null).
package co.nevisa.commonlib.admob;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class NativeController {
    private static final NativeController INSTANCE = new NativeController();

    public static NativeController getInstance() { return INSTANCE; }

    public void load(String placement, Function1<Object, Unit> callback) {
        callback.invoke(null);
    }
}
