package standin.backend;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import static org.junit.Assert.*;
@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
  @Test public void proxied() throws Exception {
    StandInBackend b = StandInBackend.start();
    b.on("GET", "/api/{id}/x", c -> java.util.Map.of("id", c.vars.get("id"), "host", c.host));
    okhttp3.Response r = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url("http://api.example/api/7/x").build()).execute();
    String s = r.body().string();
    System.out.println(s);
    assertTrue(s.contains("\"7\"")); assertTrue(s.contains("api.example"));
    assertEquals("com.evvidor.cibneaster", org.robolectric.RuntimeEnvironment.getApplication().getPackageName());
  }
}
