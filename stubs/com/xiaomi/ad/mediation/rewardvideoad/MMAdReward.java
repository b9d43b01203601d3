// Stand-in for the Xiaomi ad SDK: it fetches nothing and shows a plain placeholder; not the SDK itself.
package com.xiaomi.ad.mediation.rewardvideoad;

/**
 * The reward that a video played to its end earns; the plug-in reads nothing of it.
 */
public class MMAdReward {
}
