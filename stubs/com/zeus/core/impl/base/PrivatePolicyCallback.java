// Stand-in for the host SDK that loads this plug-in; not the host itself.
package com.zeus.core.impl.base;

/**
 * Told when the user agrees to the privacy policy.
 */
public interface PrivatePolicyCallback {
    void onPrivacyPolicyAgree();
}
