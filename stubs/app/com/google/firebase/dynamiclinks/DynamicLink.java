// Stand-in for Firebase Dynamic Links (not served here): the link builder; nothing is shortened.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class DynamicLink {
    private DynamicLink() {
    }

    public static final class Builder {
        private String domainUriPrefix;
        private Uri link;

        public Builder setDomainUriPrefix(String domainUriPrefix) {
            this.domainUriPrefix = domainUriPrefix;
            return this;
        }

        public Builder setLink(Uri link) {
            this.link = link;
            return this;
        }

        public Builder setAndroidParameters(AndroidParameters androidParameters) {
            return this;
        }

        /** The "short" link is the long one: the domain prefix with the target as its link parameter. */
        public Task<ShortDynamicLink> buildShortDynamicLink(int suffix) {
            Uri shortLink = Uri.parse(domainUriPrefix + "/?link=" + Uri.encode(link.toString()));
            return Tasks.<ShortDynamicLink>forResult(() -> shortLink);
        }
    }

    public static final class AndroidParameters {
        private AndroidParameters() {
        }

        public static final class Builder {
            public Builder setMinimumVersion(int minimumVersion) {
                return this;
            }

            public AndroidParameters build() {
                return new AndroidParameters();
            }
        }
    }
}
