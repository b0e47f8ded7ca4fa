package fenronor.pd.internal;

/**
 * Shared switch that tells whether the service's receivers are active (ReceiverSwitchReceiver turns it
 * on and off).
 */
public class ServiceController {

    private static ServiceController instance;

    volatile boolean receiverActive;

    public static synchronized ServiceController getInstance() {
        if (instance == null) {
            instance = new ServiceController();
        }
        return instance;
    }

    public void setReceiverActive(boolean active) {
        receiverActive = active;
    }
}
