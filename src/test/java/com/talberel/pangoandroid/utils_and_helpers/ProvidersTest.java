package com.talberel.pangoandroid.utils_and_helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.talberel.pangoandroid.data.AppLinksProvider;
import com.talberel.pangoandroid.entities.AppLink;
import com.talberel.pangoandroid.entities.RequestType;
import com.talberel.pangoandroid.events.RestResult;
import com.talberel.pangoandroid.network.responses.GetParamsResponse;
import com.talberel.pangoandroid.network.responses.GetStringsResponse;
import com.talberel.pangoandroid.parsers.AppLinksParser;
import com.talberel.pangoandroid.parsers.StaticInfoParser;
import com.talberel.pangoandroid.repos.config_resources.ConfigResourcesRepository;
import com.talberel.pangoandroid.repos.pango_params.ParamsRepository;
import com.talberel.pangoandroid.utils_and_helpers.params.ParamsProviderImpl;
import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProviderImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import kotlin.Unit;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

@RunWith(RobolectricTestRunner.class)
public class ProvidersTest {

    @Test
    public void serverStringWithBundledFallback() {
        Map<String, String> server = new HashMap<>();
        server.put("AppGeneral_OkAction", "  Sure\\nthing ");
        ConfigResourcesRepository repository = new ConfigResourcesRepository() {
            @Override public GetStringsResponse getStrings() { return new GetStringsResponse(server); }
            @Override public String getHardCodedStringsJson() {
                return "{\"Strings\":{\"AppGeneral_OkAction\":\"OK\",\"AppGeneral_Cancel\":\"Cancel\"}}";
            }
            @Override public CompletableFuture<Unit> loadStrings() { return null; }
        };
        StringsProviderImpl strings = new StringsProviderImpl(repository, new Gson());

        assertEquals("Sure\nthing", strings.getServerString("AppGeneral_OkAction"));
        assertEquals("Cancel", strings.getServerString("AppGeneral_Cancel"));
        assertEquals("", strings.getServerString("Not_Sent_Anywhere"));
    }

    @Test
    public void serverParamWithDefaultWhenNotSent() {
        MutableStateFlow<GetParamsResponse> flow = StateFlowKt.MutableStateFlow(new GetParamsResponse(
                Collections.singletonMap("General_Regex_MaxFieldLength", "9"), null, null));
        ParamsRepository repository = new ParamsRepository() {
            @Override public Flow<GetParamsResponse> getParams() { return flow; }
        };
        ParamsProviderImpl params = new ParamsProviderImpl(CoroutineScopeKt.CoroutineScope(Dispatchers.getUnconfined()), repository);

        assertEquals(9, params.getParamInt("General_Regex_MaxFieldLength", 15));
        assertEquals(true, params.getParamBoolean("AppGeneral_AutoNoCarLogin", true));
        assertEquals(true, params.isParamsValid());
    }

    /** A reply that is not JSON (an error page) parses to nothing and leaves the app links as they were. */
    @Test
    public void appLinksReplyThatIsNotJsonKeepsTheLinks() {
        List<AppLink> before = AppLinksProvider.getInstance().getAppLinks();
        assertNull(new AppLinksParser().parse(new RestResult(RequestType.APP_LINKS, "Service Unavailable", 503, null, false, 0)));
        assertEquals(before, AppLinksProvider.getInstance().getAppLinks());
    }

    /** A static info answer with neither cities nor zones gives no cities. */
    @Test
    public void staticInfoWithoutCitiesOrZones() {
        String xml = "<NewDataSet><tblAnswer><p_OutIntAnswer>1</p_OutIntAnswer></tblAnswer></NewDataSet>";
        assertTrue(StaticInfoParser.parseStaticInfo(new RestResult(RequestType.GET_STATIC_INFO, xml, 200, null, false, 0)).isEmpty());
    }
}
