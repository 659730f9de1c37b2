package com.quadafen.android.me.mail;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;

import com.google.common.base.Strings;

/**
 * Static methods to help create and send email Intents.
 *
 */
public class EmailIntents {

	private static final String EMAIL_SCHEME = "mailto:";

    /**
     * Launches a send intent with the given subject and body
     * @param context used to launch the intent
     * @param subject the subject of the email
     * @param body the body of the email, as HTML
     */
    public static void sendEmail(Context context, String subject, String body) {
        context.startActivity(buildSendIntent(subject, body));
    }

	/**
	 * Launches a mailto intent addressed to the given recipients
	 * @param context The context used to launch the intent
	 * @param addressesString prefilled email account(s) to send the email to (separate multiple addresses
	 *            with comma)
	 * @param subject prefilled subject
	 * @param body prefilled body
	 */
	public static void sendEmailTo(Context context, String subject, String body, String addressesString) {
		context.startActivity(buildSendToIntent(subject, body, addressesString));
	}

	/**
	 * ACTION_SEND with text/plain lets any app that shares plain text respond, not only mail
	 * clients.
	 */
	private static Intent buildSendIntent(String subject, String body) {
		Intent intent = new Intent();
		intent.setType("text/plain");
		intent.setAction(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

		if (!Strings.isNullOrEmpty(body)) {
			// The body is treated as HTML and flattened to plain text, so markup is stripped; a
			// null or empty body adds no text extra.
			intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(body).toString());
		}

		return intent;
	}

	/**
	 * Builds an email intent with addressesString appended to the mailto scheme
	 */
	private static Intent buildSendToIntent(String subject, String body, String addressesString) {
		Intent intent = new Intent();
		// Comma-separated recipients go straight after the mailto: scheme, so the mail app reads
		// them as the To list.
		intent.setData(Uri.parse(EMAIL_SCHEME + addressesString));
		intent.setAction(Intent.ACTION_SENDTO);
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

		if (!Strings.isNullOrEmpty(body)) {
			intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(body).toString());
		}

		return intent;
	}
}
