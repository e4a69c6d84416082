/*
 * Builds ReportViewModel on the test application, initialises it with error type 1, and reads its
 * reasons and its submit gate. The reasons come back as ResultCode items whose codes must equal
 * four download-related string ids in this order. Setting the user message updates the LiveData
 * that allows submitting.
 */
package app.report.viewmodel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.data.model.ResultCode;
import app.resources.StringResources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The feedback screen's model offers the reasons of the error type and gates the message. */
@RunWith(RobolectricTestRunner.class)
public class ReportViewModelTest {

    @Test
    public void aDownloadReportOffersDownloadReasonsAndTakesMessagesOfSixCharactersOrMore() {
        ReportViewModel model = new ReportViewModel(RuntimeEnvironment.getApplication());
        // The first argument selects the reason set; 1 gives the download reasons asserted below.
        model.init(1, "com.downloader.privatebrowser", "1", "");
        List<Integer> codes = new ArrayList<>();
        for (ResultCode reason : model.getReasons()) {
            codes.add(reason.getCode());
        }
        assertEquals(List.of(StringResources.failed_to_download, StringResources.download_too_slow,
                StringResources.download_timeout, StringResources.something_else), codes);

        // 'short' has five characters, one under the minimum, so submit stays off; 'stops at 99%'
        // has twelve and turns it on.
        model.setUserMessage("short");
        assertFalse(model.getCanSubmit().getValue());
        model.setUserMessage("stops at 99%");
        assertTrue(model.getCanSubmit().getValue());
    }
}
