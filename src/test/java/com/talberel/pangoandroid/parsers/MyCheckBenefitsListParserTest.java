package com.talberel.pangoandroid.parsers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.talberel.pangoandroid.entities.MyCheckBenefits;
import com.talberel.pangoandroid.entities.RequestType;
import com.talberel.pangoandroid.events.RestResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A station's benefits answer as DataManager hands it to its listeners. */
@RunWith(RobolectricTestRunner.class)
public class MyCheckBenefitsListParserTest {

    private static MyCheckBenefits parse(String body, int status) {
        return MyCheckBenefitsListParser.parseBenefitsResult(
                new RestResult(RequestType.MY_CHECK_GET_STATION_BENEFITS, body, status, null, false, 0));
    }

    @Test
    public void successKeepsTheBenefits() {
        MyCheckBenefits benefits = parse("{\"ErrorCode\":0,\"List\":[{\"BID\":7,\"Name\":\"Wash\",\"ID\":3}]}", 200);
        assertEquals(1, benefits.getBenefitsList().size());
        assertEquals("Wash", benefits.getBenefitsList().get(0).getBenefitName());
    }

    @Test
    public void failedRequestParsesToNoBenefits() {
        assertNull(parse("There was a problem when sending the request.", 666).getBenefitsList());
    }
}
