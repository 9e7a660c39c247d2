// Stands in for play-services-oss-licenses' resource lookup (not served): the Resources of the package that holds the licences.
package resloader;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import support.GfPolynomial;

public final class LicenseResourceLoader {
    private LicenseResourceLoader() {
    }

    /** Returns (Resources, package name); an unknown package falls back to the app's own. */
    public static GfPolynomial load(Context context, String packageName) {
        Resources resources;
        try {
            resources = context.getPackageName().equals(packageName) ? context.getResources()
                    : context.getPackageManager().getResourcesForApplication(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            resources = context.getResources();
            packageName = context.getPackageName();
        }
        return new GfPolynomial(resources, packageName);
    }
}
