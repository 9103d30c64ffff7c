package com.garravia.shopping;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import com.garravia.shopping.myinterface.SmsListener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Registered for SMS_RECEIVED while the code dialog is open: hands the 6-digit code found in an
 * incoming message to the bound listener.
 */
public class SmsReceiver extends BroadcastReceiver {

    private static final Pattern CODE = Pattern.compile("\\b\\d{6}\\b");
    private static SmsListener mListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        for (SmsMessage sms : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
            Matcher matcher = CODE.matcher(sms.getMessageBody());
            if (matcher.find() && mListener != null) {
                mListener.messageReceived(matcher.group());
            }
        }
    }

    public static void bindListener(SmsListener listener) {
        mListener = listener;
    }
}
