// Stand-in for the profile installer's broadcast receiver: installing ART profiles needs a device,
// so this only keeps the result code it is given.
package androidx.profileinstaller;

public class ProfileInstallReceiver {
    public int resultCode;

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }
}
