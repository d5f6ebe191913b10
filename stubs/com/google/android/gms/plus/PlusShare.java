// Stand-in for Google Play services' PlusShare: builds a plain share Intent (ACTION_SEND) with the type, the text
// (EXTRA_TEXT) and the content URL (the Intent's data).
package com.google.android.gms.plus;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class PlusShare {
	public static class Builder {
		private String type, text;
		private Uri contentUrl;

		public Builder(Activity activity) {
		}

		public Builder setType(String type) {
			this.type = type;
			return this;
		}

		public Builder setText(CharSequence text) {
			this.text = text.toString();
			return this;
		}

		public Builder setContentUrl(Uri contentUrl) {
			this.contentUrl = contentUrl;
			return this;
		}

		public Intent getIntent() {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setDataAndType(contentUrl, type);
			intent.putExtra(Intent.EXTRA_TEXT, text);
			return intent;
		}
	}
}
