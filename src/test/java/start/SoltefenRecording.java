package start;

import android.app.Application;
import android.content.Intent;
import java.util.List;
import java.util.Map;
import com.soltefen.mobile.Glassbox;
import com.soltefen.mobile.SoltefenAgent;
import com.soltefen.mobile.SoltefenService;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import static org.robolectric.Shadows.shadowOf;

/**
 * An example of the bundled com.soltefen.mobile agent, which the app never starts: it starts the agent in the
 * manifest's Application, reports an event, lets Robolectric (the host) run the service the agent started for it
 * (SoltefenService, declared in the manifest), and prints what the session recorded.
 * Run it with: mvn -B test -Dtest=SoltefenRecording
 */
@RunWith(RobolectricTestRunner.class)
public class SoltefenRecording {

  @Test
  public void record() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    SoltefenAgent.start(app);
    System.out.println("[soltefen] agent started: " + SoltefenAgent.isStarted());
    SoltefenAgent.reportEvent("parking_started", Map.of("zone", "4521", "car", "12-345-67"));

    Intent intent = shadowOf(app).getNextStartedService();
    System.out.println("[soltefen] the agent started " + intent.getComponent().getClassName() + " with " + intent.getAction());
    ServiceController<SoltefenService> service = Robolectric.buildService(SoltefenService.class, intent).create().startCommand(0, 1);
    // the service takes the report on its own worker thread
    List<JSONObject> reports = Glassbox.agentCore.getSession().getReports();
    for (int waited = 0; reports.isEmpty() && waited < 5_000; waited += 50) {
      Thread.sleep(50);
      reports = Glassbox.agentCore.getSession().getReports();
    }
    service.destroy();
    System.out.println("[soltefen] session reports taken by the service: " + reports);
    SoltefenAgent.stop();
    System.out.println("[soltefen] agent stopped: started=" + SoltefenAgent.isStarted());
  }
}
