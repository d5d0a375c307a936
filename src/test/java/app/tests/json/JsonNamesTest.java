package app.tests.json;

import static org.junit.Assert.*;

import app.camera.CameraHelper;
import bytes.ByteOptions;
import org.junit.Test;
import permissions.Permission;

public class JsonNamesTest {
    @Test
    public void namesAreEscapedAndQuoted() {
        CameraHelper names = CameraHelper.toJsonArray("a\"b", "c");
        assertArrayEquals(new String[] {"a\"b", "c"}, (String[]) names.source);
        ByteOptions options = (ByteOptions) names.target;
        // each name keeps its closing quote, the leading one is dropped
        assertEquals("a\\\"b\"", options.options.get(0).utf8());
        assertEquals("c\"", options.options.get(1).utf8());
        ByteOptions special = (ByteOptions) CameraHelper.toJsonArray("x\u2028\n\u0001é").target;
        assertEquals("x\\u2028\\n\\u0001é\"", special.options.get(0).utf8());
    }

    @Test
    public void createsInstanceWithoutConstructor() {
        // Permission has no no-argument constructor
        assertEquals(Permission.class, new CameraHelper(Permission.class, null, 5).construct().getClass());
    }
}
