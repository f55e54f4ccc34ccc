/*
 * Drives the payment screen through the module page's bridge: a commerceTransaction call opens the
 * screen, the test fills in the card fields and submits, and then it reads the JSON the page got
 * back and the text shown on screen. Payments go to the local vendor API server, which declines
 * unless told to approve and records each request body. A second test removes the encryption
 * settings from the payload and expects no request to be sent.
 */
package app.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.cyretra.essenzaapp.data.models.core.AppSettings;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

import app.data.PayloadRepository;
import app.util2.BraintreeEncryptor;
import app.util2.FragmentUtility;
import edu.cmich.membership.R;

@RunWith(RobolectricTestRunner.class)
public class CommerceTransactionFragmentTest {

    @After
    public void closePage() {
        // Destroys the activity each test opened, so the next test starts alone.
        ModulePageHarness.close();
    }

    private ModulePageHarness page;

    @Before
    public void openModulePage() throws Exception {
        page = new ModulePageHarness().openFirstModule();
        // As in a fresh process: the encryptor is built once from the payload present then.
        Field encryptor = BraintreeEncryptor.class.getDeclaredField("encryptor");
        encryptor.setAccessible(true);
        // Clears the private static field, so the first payment in each test builds the encryptor
        // from the settings in force at that moment; the second test depends on this.
        encryptor.set(null, null);
    }

    /** The page opens the payment screen, the user pays; returns the JSON the page received. */
    private JSONObject pay(String amount, String cardNumber) throws Exception {
        // The argument list is a JSON array holding only the amount; true means the plugin took
        // the action.
        assertTrue(page.call("commerceTransaction", "[\"" + amount + "\"]"));
        CommerceTransactionFragment screen = FragmentUtility.getCommerceTransactionFragment();
        ((EditText) screen.getView().findViewById(R.id.commerce_card_number)).setText(cardNumber);
        ((EditText) screen.getView().findViewById(R.id.commerce_expiration)).setText("12/30");
        ((EditText) screen.getView().findViewById(R.id.commerce_cvv)).setText("123");
        screen.getView().findViewById(R.id.commerce_submit).performClick();
        // Waits on the main looper until the page's callback receives a message after this call.
        return new JSONObject(page.awaitResult());
    }

    private String shownResult() {
        return ((TextView) FragmentUtility.getCommerceTransactionFragment().getView().findViewById(R.id.commerce_result)).getText().toString();
    }

    @Test
    public void paymentSendsEncryptedFieldsAndShowsTheAnswer() throws Exception {
        JSONObject declined = pay("12.50", "4111111111111111");

        assertFalse(declined.getBoolean("Success"));
        assertEquals("Payment not approved: Declined", shownResult());
        // The stand-in answers "Declined" only for card fields that decrypt with its private key.
        List<JsonObject> received = ModulePageHarness.server.paymentsReceived();
        // The newest request body is the one this payment sent.
        JsonObject body = received.get(received.size() - 1);
        assertEquals("12.50", body.get("Amount").getAsString());
        assertTrue(body.get("CardNumber").getAsString().startsWith("$bt1$"));
        // Neither the card field nor any other field carries the plain card number.
        assertFalse(body.toString().contains("4111111111111111"));

        ModulePageHarness.server.setPaymentsApproved(true);
        try {
            JSONObject approved = pay("20.00", "5555555555554444");
            assertTrue(approved.getBoolean("Success"));
            assertFalse(approved.getString("TransactionId").isEmpty());
            assertEquals("Payment approved. Transaction " + approved.getString("TransactionId"), shownResult());
        } finally {
            // Reset, so later payments start out declined again.
            ModulePageHarness.server.setPaymentsApproved(false);
        }
    }

    @Test
    public void payloadWithoutBraintreeKeysCannotEncrypt() throws Exception {
        // The payload's settings object is changed in place and restored in finally, so later
        // tests see the original keys.
        AppSettings settings = PayloadRepository.getPayload().getAppSettings();
        String merchantId = settings.getBraintreeMerchantId();
        String key = settings.getBraintreeClientSideEncryptionKey();
        settings.setBraintreeMerchantId(null);
        settings.setBraintreeClientSideEncryptionKey(null);
        int received = ModulePageHarness.server.paymentsReceived().size();
        try {
            JSONObject result = pay("12.50", "4111111111111111");

            assertFalse(result.getBoolean("Success"));
            // With no keys, the page still receives a failure, with processor code 999.
            assertEquals("999", result.getString("ProcessorResponseCode"));
            assertEquals(page.activity.getString(R.string.commerce_encryption_unavailable), shownResult());
            // The request count is unchanged, so nothing was sent.
            assertEquals(received, ModulePageHarness.server.paymentsReceived().size());
        } finally {
            settings.setBraintreeMerchantId(merchantId);
            settings.setBraintreeClientSideEncryptionKey(key);
        }
    }
}
