package bg.e8888.teaser.android;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.os.Bundle;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class InstallApkSessionApi extends MainActivity {

  private static final String PACKAGE_INSTALLED_ACTION =
      "bg.e8888.teaser.android.SESSION_API_PACKAGE_INSTALLED";

  protected void install(String assetName) {

    PackageInstaller.Session session = null;
    try {
      PackageInstaller packageInstaller = getPackageManager().getPackageInstaller();
      // Create a session for the APK installation.
      session = packageInstaller.openSession(packageInstaller.createSession(
          new PackageInstaller.SessionParams(
              PackageInstaller.SessionParams.MODE_FULL_INSTALL)));

      // Copy the APK into the installation session.
      addApkToInstallSession(assetName, session);

      // Commit the session. This method call triggers the installation process and returns
      // immediately.
      // The result of the installation is reported with the supplied result receiver.

      Intent intent = new Intent(this, InstallApkSessionApi.class);
      intent.setAction(PACKAGE_INSTALLED_ACTION);

      // Mutable, so that the installer can add the status extras to it.
      PendingIntent pendingIntent =
          PendingIntent.getActivity(this, 0, intent,
              PendingIntent.FLAG_MUTABLE);
      session.commit(pendingIntent.getIntentSender());
      session.close();

    } catch (IOException e) {
      if (session != null) {
        session.abandon();
      }
      throw new RuntimeException("Couldn't install package", e);
    } catch (RuntimeException e) {
      if (session != null) {
        session.abandon();
      }
      throw e;
    }
  }

  private void addApkToInstallSession(String assetName, PackageInstaller.Session session)
      throws IOException {
    // It's recommended to pass the file size to openWrite(). Otherwise installation may fail
    // if the disk is almost full.
    try (OutputStream packageInSession = session.openWrite("package", 0, -1);
        InputStream is = getAssets().open(assetName)) {
      byte[] buffer = new byte[16384];
      int n;
      while ((n = is.read(buffer)) >= 0) {
        packageInSession.write(buffer, 0, n);
      }
    }
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    Bundle extras = intent.getExtras();

    if (PACKAGE_INSTALLED_ACTION.equals(intent.getAction())) {
      int status = extras.getInt(PackageInstaller.EXTRA_STATUS);
      String message = extras.getString(PackageInstaller.EXTRA_STATUS_MESSAGE);
      switch (status) {
        case PackageInstaller.STATUS_PENDING_USER_ACTION:
          // The user has to confirm the install.
          Intent confirmIntent = (Intent) extras.get(Intent.EXTRA_INTENT);
          startActivity(confirmIntent);
          break;
        case PackageInstaller.STATUS_SUCCESS:
          Log.d("AppInstaller", "Install succeeded!");
          break;
        case PackageInstaller.STATUS_FAILURE:
        case PackageInstaller.STATUS_FAILURE_BLOCKED:
        case PackageInstaller.STATUS_FAILURE_ABORTED:
        case PackageInstaller.STATUS_FAILURE_INVALID:
        case PackageInstaller.STATUS_FAILURE_CONFLICT:
        case PackageInstaller.STATUS_FAILURE_STORAGE:
        case PackageInstaller.STATUS_FAILURE_INCOMPATIBLE:
          Log.d("AppInstaller", "Install failed! " + status + ", " + message);
          break;
        default:
          Log.d("AppInstaller", "Unrecognized status received from installer: " + status);
      }
    }
  }
}
