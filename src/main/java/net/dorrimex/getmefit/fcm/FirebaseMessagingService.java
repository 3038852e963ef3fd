/*
 * Receives Firebase push messages and only logs each one's sender and data map at debug level; no
 * other action is taken.
 */
package net.dorrimex.getmefit.fcm;

import com.google.firebase.messaging.RemoteMessage;

import net.dorrimex.getmefit.utils.Logger;

public class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {

    //region Class Variables
    private final Logger logger;

    //endregion


    public FirebaseMessagingService() {
        // The logger is tagged with this class's toString text.
        this.logger = new Logger(getClass().toString());
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        logger.logDebug("From: " + remoteMessage.getFrom());
        logger.logDebug("From: " + remoteMessage.getData());
    }
}
