package cn.evvidor.core.common.jni;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The native page-data library hands the page through as it came. */
@RunWith(RobolectricTestRunner.class)
public class JNIInterfaceTest {

    @Test
    public void pageDataComesBackUnchanged() {
        String page = "[{\"type\":\"container-oneColumn\",\"items\":[{\"type\":\"TextComp\",\"title\":\"新闻\"}]}]";
        int length = page.getBytes().length;
        assertEquals(page, JNIInterface.getIns().parseApiData2(1, page, length));
        assertEquals(page, JNIInterface.getIns().parseApiData(page, length));
    }
}
