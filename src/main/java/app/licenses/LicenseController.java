/*
 * Groups several separate jobs behind one class, and each job uses the single target field set by
 * whichever constructor was called. The jobs are: logging analytics events through an
 * AnalyticsLogger, filling in the license screen of an OssLicensesActivity when a task completes,
 * solving error-correction equations over a GaloisField, and choosing a parser for a settings JSON
 * object. Each method casts target to the type it needs, so calling a method on an instance built
 * for another job throws ClassCastException.
 */
package app.licenses;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.ScrollView;
import android.widget.TextView;

import com.free.qrcode.scanner.R;
import com.google.android.gms.internal.ads.ls1;
import com.google.android.gms.oss.licenses.OssLicensesActivity;
import com.google.zxing.ChecksumException;

import analytics.AnalyticsListener;
import analytics.AnalyticsLogger;
import resloader.LicenseResourceLoader;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import parsers.LegacySettingsParser;
import parsers.SettingsParserV3;
import settings.SettingsResult;
import textreader.LicenseTextReader;
import ecc.GaloisField;
import support.GfPolynomial;
import support.ScrollPositionTask;

import java.io.IOException;
import java.util.Objects;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.json.JSONException;
import org.json.JSONObject;

public class LicenseController implements AnalyticsListener, OnCompleteListener<String> {

    // Holds the field, logger, activity or settings source, depending on the constructor used.
    public Object target;

    public LicenseController(AnalyticsLogger logger) {
        this.target = logger;
    }

    /**
     * Only 4 sets target, to GaloisField.DEFAULT. Any other argument leaves target null, and every
     * method that then dereferences it throws NullPointerException.
     */
    public LicenseController(int i) {
        if (i != 4) {
            return;
        }
        this.target = GaloisField.DEFAULT;
    }

    public LicenseController(OssLicensesActivity ossLicensesActivity) {
        this.target = ossLicensesActivity;
    }

    public LicenseController(ls1 source) {
        this.target = source;
    }

    /**
     * TextUtils.isEmpty treats null like an empty string, so only a null or empty origin reaches
     * the logging line. There the event is logged under the origin "auto" with the fixed name
     * "_err" and the given bundle.
     */
    @Override
    public void onEvent(String origin, String eventName, Bundle bundle) {
        String str3 = "auto";
        if (!TextUtils.isEmpty(origin)) {
            Objects.requireNonNull((AnalyticsLogger) this.target);
            com.google.android.gms.measurement.internal.d_2.h();
            throw null;
        }
        ((AnalyticsLogger) this.target).logEvent(str3, "_err", bundle);
    }

    @Override
    public void onComplete(Task<String> listenerEvent) {
        // The content view of a destroyed or finishing activity must not be replaced, so the
        // callback returns without doing anything in that case.
        if (((OssLicensesActivity) this.target).isDestroyed() || ((OssLicensesActivity) this.target).isFinishing()) {
            return;
        }
        String packageName = ((OssLicensesActivity) this.target).getPackageName();
        // N's result names the package to take license resources from. If that task failed, the
        // app's own package is used instead.
        String licensePackage = ((OssLicensesActivity) this.target).N.isSuccessful() ? ((OssLicensesActivity) this.target).N.getResult() : packageName;
        OssLicensesActivity ossLicensesActivity2 = (OssLicensesActivity) this.target;
        LicenseResourceLoader licenseResourceLoader = ossLicensesActivity2.O;
        ossLicensesActivity2.P = LicenseResourceLoader.load(ossLicensesActivity2, licensePackage);
        OssLicensesActivity ossLicensesActivity3 = (OssLicensesActivity) this.target;
        LicenseResourceLoader licenseResourceLoader3 = ossLicensesActivity3.O;
        LayoutInflater layoutInflater = ossLicensesActivity3.getLayoutInflater();
        GfPolynomial gfPolynomial2 = ((OssLicensesActivity) this.target).P;
        Resources resources = (Resources) gfPolynomial2.base;
        // The layout and both views are looked up by name through getIdentifier, using P's
        // Resources (base) and package name (data), so those names must exist in that package.
        // getIdentifier returns 0 for a missing name, and getXml then fails.
        XmlResourceParser xml = resources.getXml(resources.getIdentifier("libraries_social_licenses_license_activity", "layout", (String) gfPolynomial2.data));
        ossLicensesActivity3.setContentView(layoutInflater.inflate(xml, null, false));
        OssLicensesActivity ossLicensesActivity4 = (OssLicensesActivity) this.target;
        LicenseResourceLoader licenseResourceLoader4 = ossLicensesActivity4.O;
        GfPolynomial gfPolynomial3 = ossLicensesActivity4.P;
        ossLicensesActivity4.J = (ScrollView) ossLicensesActivity4.findViewById(((Resources) gfPolynomial3.base).getIdentifier("license_activity_scrollview", "id", (String) gfPolynomial3.data));
        OssLicensesActivity ossLicensesActivity5 = (OssLicensesActivity) this.target;
        LicenseResourceLoader licenseResourceLoader5 = ossLicensesActivity5.O;
        GfPolynomial gfPolynomial4 = ossLicensesActivity5.P;
        ossLicensesActivity5.K = (TextView) ossLicensesActivity5.findViewById(((Resources) gfPolynomial4.base).getIdentifier("license_activity_textview", "id", (String) gfPolynomial4.data));
        if (((OssLicensesActivity) this.target).M.isSuccessful()) {
            ((OssLicensesActivity) this.target).I = ((OssLicensesActivity) this.target).M.getResult();
        }
        // When there is no text yet, H gives an offset t, a length u and a path v. An empty path
        // means the text is in this app's third_party_licenses raw resource; a non-empty path
        // names a jar whose res/raw/third_party_licenses entry holds the text.
        if (TextUtils.isEmpty(((OssLicensesActivity) this.target).I)) {
            OssLicensesActivity ossLicensesActivity7 = (OssLicensesActivity) this.target;
            long licenseOffset = ossLicensesActivity7.H.t;
            int licenseLength = ossLicensesActivity7.H.u;
            String licenseJarPath = ossLicensesActivity7.H.v;
            String licenseText = null;
            if (licenseJarPath.isEmpty()) {
                licenseText = LicenseTextReader.readFromResource(ossLicensesActivity7, "third_party_licenses", licenseOffset, licenseLength);
            } else {
                JarFile jar = null;
                try {
                    jar = new JarFile(licenseJarPath);
                    JarEntry thirdPartyLicenses = jar.getJarEntry("res/raw/third_party_licenses");
                    if (thirdPartyLicenses != null) {
                        licenseText = LicenseTextReader.readFromStream(jar.getInputStream(thirdPartyLicenses), licenseOffset, licenseLength);
                    }
                } catch (IOException throwable2) {
                    // A read failure becomes an unchecked RuntimeException, and the finally block
                    // still closes the jar. An error from close itself is dropped, so it cannot
                    // replace the original exception.
                    throw new RuntimeException("Failed to read license text.", throwable2);
                } finally {
                    if (jar != null) {
                        try {
                            jar.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
                // A null here means the jar has no such entry. The builder's capacity, path length
                // plus 46, is exact because the appended suffix is 46 characters long: a
                // 20-character path gives a 66-character message.
                if (licenseText == null) {
                    String message = (new StringBuilder(licenseJarPath.length() + 46)).append(licenseJarPath).append(" does not contain res/raw/third_party_licenses").toString();
                    throw new RuntimeException(message);
                }
            }
            ossLicensesActivity7.I = licenseText;
        }
        if (((OssLicensesActivity) this.target).I == null) {
            ((OssLicensesActivity) this.target).I = ((OssLicensesActivity) this.target).getString(R.string.license_content_error);
        }
        ((OssLicensesActivity) this.target).K.setText(((OssLicensesActivity) this.target).I);
        // A nonzero L starts a ScrollPositionTask. It is posted to the scroll view's queue, so it
        // runs later on the UI thread, after the text has been set.
        if (((OssLicensesActivity) this.target).L != 0) {
            ((OssLicensesActivity) this.target).J.post(new ScrollPositionTask(this));
        }
    }

    /**
     * Finds the roots of the polynomial by trying every X from 1 to 928, and stores the field
     * inverse of each root in the order the roots are found. The search stops once degree() roots
     * have been found; finding fewer raises ChecksumException. For example, a degree-2 polynomial
     * that is zero at 3 and 7 returns {inverse(3), inverse(7)}. Degree 0 returns an empty array
     * without evaluating anything.
     */
    public int[] decodeCodewords(GfPolynomial syndrome) throws ChecksumException {
        int[] errorPositions = new int[syndrome.degree()];
        int count = 0;
        int X = 1;
        while (X < 929 && count < errorPositions.length) {
            if (syndrome.evaluateAt(X) == 0) {
                errorPositions[count] = ((GaloisField) this.target).inverse(X);
                count++;
            }
            X = X + 1;
        }
        if (count != errorPositions.length) {
            throw ChecksumException.getChecksumInstance();
        }
        return errorPositions;
    }

    /**
     * Builds omega from sigma: for each i from 1 to degree, coefficient i is multiplied by i in
     * the field and written at index degree - i. Sigma's top coefficient therefore lands first and
     * its linear coefficient last, and the constant term is dropped. For degree 2 this gives
     * {multiply(2, c2), multiply(1, c1)}. Each error value is the negated value of the first
     * polynomial at a position's inverse, times the inverse of omega at the same point. Results
     * line up index by index with errorPositions.
     */
    public int[] computeErrorValues(GfPolynomial syndrome, GfPolynomial sigma, int[] errorPositions) {
        int degree = sigma.degree();
        int[] reversed = new int[degree];
        int X = 1;
        while (X <= degree) {
            reversed[degree - X] = ((GaloisField) this.target).multiply(X, sigma.getCoefficient(X));
            X = X + 1;
        }
        GfPolynomial omega = new GfPolynomial((GaloisField) this.target, reversed);
        int[] errorValues = new int[errorPositions.length];
        X = 0;
        while (X < errorValues.length) {
            int xInverse = ((GaloisField) this.target).inverse(errorPositions[X]);
            int numerator = ((GaloisField) this.target).subtract(0, syndrome.evaluateAt(xInverse));
            int denominator = ((GaloisField) this.target).inverse(omega.evaluateAt(xInverse));
            errorValues[X] = ((GaloisField) this.target).multiply(numerator, denominator);
            X = X + 1;
        }
        return errorValues;
    }

    /**
     * Only settings_version 3 selects SettingsParserV3; every other version, higher or lower, uses
     * LegacySettingsParser. getInt throws JSONException when the key is missing or not numeric,
     * before any parser is created. target must be the ls1 source given to the constructor.
     */
    public SettingsResult parseSettings(JSONObject json) throws JSONException {
        int version = json.getInt("settings_version");
        return (version != 3 ? new LegacySettingsParser(0) : new SettingsParserV3(0)).parse((ls1) this.target, json);
    }

    /**
     * Runs the extended Euclidean algorithm, starting with the higher-degree input as the
     * dividend. It stops as soon as the remainder's degree drops below limit / 2, which is integer
     * division, so limit 8 and limit 9 both stop below degree 4. term tracks the multiplier of the
     * lower-degree input through the swaps. The returned pair is term and the final remainder,
     * both scaled so that term's constant coefficient is 1.
     */
    public GfPolynomial[] runEuclid(GfPolynomial first, GfPolynomial second, int limit) throws ChecksumException {
        GfPolynomial remainder;
        GfPolynomial previousRemainder;
        if (first.degree() < second.degree()) {
            remainder = first;
            previousRemainder = second;
        } else {
            previousRemainder = first;
            remainder = second;
        }
        GaloisField field = (GaloisField) this.target;
        GfPolynomial previousTerm = field.zero;
        GfPolynomial term = field.one;
        while (remainder.degree() >= limit / 2) {
            // A remainder that becomes zero before reaching the stopping degree is reported as
            // ChecksumException. Checking first also means inverse is never asked to invert a zero
            // leading coefficient.
            if (remainder.isZero()) {
                throw ChecksumException.getChecksumInstance();
            }
            GfPolynomial quotient = field.zero;
            int leadingCoefficient = remainder.getCoefficient(remainder.degree());
            int denominatorLeadingTerm = field.inverse(leadingCoefficient);
            // Long division: each pass cancels previousRemainder's leading term with a scaled,
            // shifted copy of remainder and adds the matching monomial to quotient. It repeats
            // until previousRemainder's degree drops below remainder's or previousRemainder
            // becomes zero.
            while (previousRemainder.degree() >= remainder.degree() && !previousRemainder.isZero()) {
                int degreeDifference = previousRemainder.degree() - remainder.degree();
                int scale = field.multiply(previousRemainder.getCoefficient(previousRemainder.degree()), denominatorLeadingTerm);
                quotient = quotient.add(field.buildMonomial(degreeDifference, scale));
                if (degreeDifference < 0) {
                    throw new IllegalArgumentException();
                }
                // remainder multiplied by scale * x^degreeDifference
                GfPolynomial product;
                if (scale == 0) {
                    product = ((GaloisField) remainder.base).zero;
                } else {
                    // The scaled coefficients fill the first length slots, and the
                    // degreeDifference trailing slots stay zero, which raises every term by
                    // degreeDifference degrees. A zero scale returns the field's zero instead of
                    // building an all-zero array.
                    int length = ((int[]) remainder.data).length;
                    int[] coefficients = new int[degreeDifference + length];
                    for (int i = 0; i < length; i++) {
                        coefficients[i] = ((GaloisField) remainder.base).multiply(((int[]) remainder.data)[i], scale);
                    }
                    product = new GfPolynomial((GaloisField) remainder.base, coefficients);
                }
                previousRemainder = previousRemainder.subtract(product);
            }
            // term becomes -(quotient·term - previousTerm), the extended-Euclid coefficient
            // update. After that, the remainders and terms each move along one step.
            GfPolynomial nextTerm = quotient.multiply(term).subtract(previousTerm).negate();
            GfPolynomial swap = previousRemainder;
            previousRemainder = remainder;
            remainder = swap;
            previousTerm = term;
            term = nextTerm;
        }
        // Dividing both results by term's constant coefficient makes that coefficient 1. A zero
        // constant cannot be inverted, so it is reported as ChecksumException.
        int theta = term.getCoefficient(0);
        if (theta == 0) {
            throw ChecksumException.getChecksumInstance();
        }
        int inverse = field.inverse(theta);
        return new GfPolynomial[]{term.multiplyBy(inverse), remainder.multiplyBy(inverse)};
    }
}
