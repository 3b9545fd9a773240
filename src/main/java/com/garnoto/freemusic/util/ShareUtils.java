/*
 * Starts external intents for feedback mail, the store listing and app sharing. The store openers
 * try the market scheme first and fall back to the web listing. shareApp builds one send intent
 * per matched app and offers them all in a single chooser.
 */
package com.garnoto.freemusic.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcelable;
import android.widget.Toast;

import com.garnoto.freemusic.R;

import java.util.ArrayList;
import java.util.List;

public class ShareUtils {

    /**
     * Public mutable statics. rateApp builds its links from appPackage, while openStoreListing
     * uses fixed strings. appName and shareUrl become the subject and text of shared intents.
     */
    public static String feedbackEmail = "feedback@mail.example";
    public static String appPackage = "com.garnoto.freemusic";
    public static String appName = "MP3 Player";
    public static String shareUrl = "http://play.google.com/store/apps/details?id=com.garnoto.freemusic";

    /**
     * Send and email with pre-defined title.
     */
    public static void sendFeedback(Context context) {
        // ACTION_SENDTO with a mailto uri limits matches to email apps. The subject comes from the
        // feedback_title resource.
        Intent feedbackIntent = new Intent(Intent.ACTION_SENDTO);
        feedbackIntent.setData(Uri.parse("mailto:" + feedbackEmail));
        feedbackIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.feedback_title));
        try {
            // The chooser itself always resolves, so a missing email app is checked first.
            if (feedbackIntent.resolveActivity(context.getPackageManager()) == null) throw new android.content.ActivityNotFoundException();
            context.startActivity(Intent.createChooser(feedbackIntent, context.getString(R.string.lbl_send_feedback)));
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(context, R.string.msg_no_email_app, Toast.LENGTH_SHORT).show();
        }
    }

    public static void rateApp(Context context) {
        Intent rateIntent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is required when the context is not an activity.
        rateIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // If no app handles the market scheme, ActivityNotFoundException switches to the https
            // listing. A failure there is ignored.
            rateIntent.setData(Uri.parse("market://details?id=" + appPackage));
            context.startActivity(rateIntent);
        } catch (ActivityNotFoundException e) {
            try {
                rateIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + appPackage));
                context.startActivity(rateIntent);
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Open app store listing, if the market app is not available, use default browser.
     */
    public static void openStoreListing(Context context) {
        Intent marketIntent = new Intent(Intent.ACTION_VIEW);
        marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            marketIntent.setData(Uri.parse("market://details?id=com.garnoto.freemusic"));
            context.startActivity(marketIntent);
        } catch (ActivityNotFoundException e) {
            try {
                marketIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.garnoto.freemusic"));
                context.startActivity(marketIntent);
            } catch (Exception ex) {
            }
        }
    }

    public static void shareApp(Context context) {
        if (context != null) {
            // Lowercase fragments matched against package and activity names. buildShareIntentFor
            // returns null for any fragment with no match.
            String[] allowedApps = new String[]{"facebook", "twitter", "plus", "line", "zalo", "gmail"};
            List<Intent> shareIntents = new ArrayList<>();
            for (String s : allowedApps) {
                Intent intent = buildShareIntentFor(context, s);
                if (intent != null) {
                    shareIntents.add(intent);
                }
            }

            if (!shareIntents.isEmpty()) {
                try {
                    // The first matched intent becomes the chooser target and the rest become
                    // extra initial choices. Example: two matches give one target and one extra
                    // choice. With no matches, nothing starts.
                    Intent chooser = Intent.createChooser(shareIntents.remove(0), context.getString(R.string.lbl_share_app));
                    chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, shareIntents.toArray(new Parcelable[shareIntents.size()]));
                    context.startActivity(chooser);
                } catch (Exception e) {
                }
            }
        }
    }

    private static Intent buildShareIntentFor(Context context, String app) {
        boolean isGmail = app.equals("gmail");

        Intent intent = new Intent(Intent.ACTION_SEND);
        if (isGmail) {
            // The broader mime type for the "gmail" entry changes which activities are queried.
            intent.setType("*/*");
        } else {
            intent.setType("text/plain");
        }

        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> activities = pm.queryIntentActivities(intent, 0);
        boolean found = false;

        if (!activities.isEmpty()) {
            for (ResolveInfo info : activities) {
                // The first activity whose package or class name contains the fragment as a
                // substring wins, and the intent is pinned to that package.
                if (info.activityInfo.packageName.toLowerCase().contains(app) || info.activityInfo.name.toLowerCase().contains(app)) {
                    intent.putExtra(Intent.EXTRA_SUBJECT, appName);
                    intent.putExtra(Intent.EXTRA_TEXT, shareUrl);
                    intent.setPackage(info.activityInfo.packageName);
                    found = true;
                    break;
                }
            }
        }

        return found ? intent : null;
    }
}
