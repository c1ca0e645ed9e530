// Stand-in for Firebase / Google Play services App Invites,
// class com.google.android.gms.appinvite.AppInviteInvitation. No invitation service is used:
// IntentBuilder builds a plain ACTION_SEND share intent (title, message and deep link as text),
// and getInvitationIds reads back the ids a result carries (none from an ordinary share).
package com.google.android.gms.appinvite;

import android.content.Intent;
import android.net.Uri;

public class AppInviteInvitation {
    /** Extra of a result intent that lists the sent invitation ids. */
    private static final String EXTRA_INVITATION_IDS = "com.google.android.gms.appinvite.RESULT_INVITATION_IDS";

    private AppInviteInvitation() {
    }

    public static String[] getInvitationIds(int resultCode, Intent result) {
        if (result != null) {
            String[] ids = result.getStringArrayExtra(EXTRA_INVITATION_IDS);
            if (ids != null) {
                return ids;
            }
        }
        return new String[0];
    }

    public static final class IntentBuilder {
        private final CharSequence mTitle;
        private CharSequence mMessage;
        private Uri mDeepLink;

        public IntentBuilder(CharSequence title) {
            mTitle = title;
        }

        public IntentBuilder setMessage(CharSequence message) {
            mMessage = message;
            return this;
        }

        public IntentBuilder setDeepLink(Uri deepLink) {
            mDeepLink = deepLink;
            return this;
        }

        public Intent build() {
            StringBuilder text = new StringBuilder();
            if (mMessage != null) {
                text.append(mMessage);
            }
            if (mDeepLink != null) {
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(mDeepLink.toString());
            }
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("text/plain");
            send.putExtra(Intent.EXTRA_SUBJECT, mTitle == null ? "" : mTitle.toString());
            send.putExtra(Intent.EXTRA_TEXT, text.toString());
            return Intent.createChooser(send, mTitle);
        }
    }
}
