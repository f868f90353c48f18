/*
 * Plain holder for three public bind flags, one overall and one each for Facebook and Google.
 * UserActivity reads these flags in onResume to choose its header icon.
 */
package com.garneria.gamesdk.out;

public class BindInfo {
    public boolean isBind;
    public boolean isFacebookBind;
    public boolean isGoogleBind;

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("BindInfo{");
        sb.append("isBind=").append(isBind);
        sb.append(", isFacebookBind=").append(isFacebookBind);
        sb.append(", isGoogleBind=").append(isGoogleBind);
        sb.append('}');
        return sb.toString();
    }
}
