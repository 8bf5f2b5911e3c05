/*
 * Converts between packed ARGB colors and a set of appearance values: hue in degrees, chroma, j, q
 * and the astar/bstar pair. fromArgb runs each channel through w4_2.h and the w4_2.l and w4_2.i
 * tables, compresses the result against ViewingConditions.DEFAULT and derives the values from it.
 * fromJch builds the same fields from j, chroma and hue. toArgb walks the chain back under the
 * conditions passed in and ends in XyzConverter.fromXyz. Instances are immutable, and both
 * factories fill q, astar and bstar the same way.
 */
package app.color;

import android.graphics.Color;

import app.graphics.XyzConverter;

import com.google.android.gms.internal.measurement.w4_2;

public final class ColorAppearance {

    public final float hue;
    public final float chroma;
    public final float j;
    public final float q;
    public final float astar;
    public final float bstar;

    public ColorAppearance(float hue, float chroma, float j, float q, float astar, float bstar) {
        this.hue = hue;
        this.chroma = chroma;
        this.j = j;
        this.q = q;
        this.astar = astar;
        this.bstar = bstar;
    }

    public static ColorAppearance fromArgb(int argb) {
        ViewingConditions viewingConditions = ViewingConditions.DEFAULT;
        float red = w4_2.h(Color.red(argb));
        float green = w4_2.h(Color.green(argb));
        float blue = w4_2.h(Color.blue(argb));
        float x = red * w4_2.l[0][0] + green * w4_2.l[0][1] + blue * w4_2.l[0][2];
        float y = red * w4_2.l[1][0] + green * w4_2.l[1][1] + blue * w4_2.l[1][2];
        float z = red * w4_2.l[2][0] + green * w4_2.l[2][1] + blue * w4_2.l[2][2];
        // The w4_2.i products are scaled per channel by the white point; toArgb divides by the
        // same entries.
        float rD = (x * w4_2.i[0][0] + y * w4_2.i[0][1] + z * w4_2.i[0][2]) * viewingConditions.whitePoint[0];
        float gD = (x * w4_2.i[1][0] + y * w4_2.i[1][1] + z * w4_2.i[1][2]) * viewingConditions.whitePoint[1];
        float bD = (x * w4_2.i[2][0] + y * w4_2.i[2][1] + z * w4_2.i[2][2]) * viewingConditions.whitePoint[2];
        // Magnitudes are compressed with a 0.42 power, and the signs are restored on the next
        // lines, so negative channels stay negative.
        float rAF = (float) Math.pow((Math.abs(rD) * viewingConditions.luminance) / 100.0, 0.42);
        float gAF = (float) Math.pow((Math.abs(gD) * viewingConditions.luminance) / 100.0, 0.42);
        float bAF = (float) Math.pow((Math.abs(bD) * viewingConditions.luminance) / 100.0, 0.42);
        float rA = (Math.signum(rD) * 400.0f * rAF) / (rAF + 27.13f);
        float gA = (Math.signum(gD) * 400.0f * gAF) / (gAF + 27.13f);
        float bA = (Math.signum(bD) * 400.0f * bAF) / (bAF + 27.13f);
        float a = ((float) (((rA * 11.0d) + (gA * (-12.0d))) + bA)) / 11.0f;
        float b = ((float) ((rA + gA) - (bA * 2.0d))) / 9.0f;
        float u = (20.0f * gA + 20.0f * rA + 21.0f * bA) / 20.0f;
        float p2 = (40.0f * rA + 20.0f * gA + bA) / 20.0f;
        float atanDegrees = (float) Math.atan2(b, a) * 180.0f / 3.1415927f;
        // Degrees from atan2 can be negative, and adding 360 moves them into range; e.g. -90
        // becomes 270.
        float hue = atanDegrees < 0.0f ? atanDegrees + 360.0f : atanDegrees >= 360.0f ? atanDegrees - 360.0f : atanDegrees;
        float hueRadians = (3.1415927f * hue) / 180.0f;
        float aW = viewingConditions.achromaticWhite;
        // j is 100 times a power of the achromatic ratio to white, so a color whose ratio
        // p2·nbb/aW equals 1 gets j = 100.
        float j = (float) Math.pow(p2 * viewingConditions.nbb / aW, viewingConditions.z * viewingConditions.c) * 100.0f;
        Math.sqrt(j / 100.0f);
        float aW4 = aW + 4.0f;
        // Hues below 20.14 are lifted by 360 before the cosine; e.g. 10 is evaluated as 370.
        float t = (float) (Math.cos((hue < 20.14 ? 360.0f + hue : hue) * 3.141592653589793d / 180.0d + 2.0d) + 3.8d)
                * 0.25f * 3846.1538f * viewingConditions.nc * viewingConditions.ncb * (float) Math.sqrt(b * b + a * a) / (u + 0.305f);
        float alpha = (float) Math.pow(1.64d - Math.pow(0.29d, viewingConditions.n), 0.73d) * (float) Math.pow(t, 0.9d);
        // Chroma grows with the square root of j/100; e.g. j = 25 gives c = 0.5·alpha.
        float c = (float) Math.sqrt(j / 100.0d) * alpha;
        float m = viewingConditions.flRoot * c;
        Math.sqrt(alpha * viewingConditions.c / aW4);
        // mstar is 43.85965·ln(1 + 0.0228m), so m = 0 gives 0; astar and bstar then split it by
        // hue.
        float mstar = (float) Math.log(m * 0.0228f + 1.0f) * 43.85965f;
        float astar = (float) Math.cos(hueRadians) * mstar;
        float bstar = mstar * (float) Math.sin(hueRadians);
        // Field q gets 1.7j/(0.007j + 1); e.g. j = 50 gives 85/1.35, about 62.96. Fields astar and
        // bstar receive the cosine and sine parts of mstar.
        return new ColorAppearance(hue, c, j, 1.7f * j / (0.007f * j + 1.0f), astar, bstar);
    }

    public static ColorAppearance fromJch(float j, float c, float hue) {
        ViewingConditions viewingConditions = ViewingConditions.DEFAULT;
        // Unlike fromArgb, the hue is stored as given, without wrapping into [0, 360).
        double jRatio = j / 100.0d;
        Math.sqrt(jRatio);
        float aW4 = viewingConditions.achromaticWhite + 4.0f;
        float m = viewingConditions.flRoot * c;
        Math.sqrt(c / (float) Math.sqrt(jRatio) * viewingConditions.c / aW4);
        float mstar = (float) Math.log(m * 0.0228d + 1.0d) * 43.85965f;
        double hueRadians = (3.1415927f * hue) / 180.0f;
        float astar = mstar * (float) Math.cos(hueRadians);
        float bstar = mstar * (float) Math.sin(hueRadians);
        return new ColorAppearance(hue, c, j, 1.7f * j / (0.007f * j + 1.0f), astar, bstar);
    }

    public final int toArgb(ViewingConditions viewingConditions) {
        float t;
        // Zero chroma or zero j sets t to 0, which avoids dividing by sqrt(0); e.g. j = 25 and
        // chroma = 10 give 10/0.5 = 20.
        if (this.chroma == 0.0f || this.j == 0.0f) {
            t = 0.0f;
        } else {
            t = this.chroma / ((float) Math.sqrt(this.j / 100.0d));
        }
        // The exponent 1/0.9 undoes the 0.9 power applied to t in fromArgb.
        float alpha = (float) Math.pow(t / Math.pow(1.64d - Math.pow(0.29d, viewingConditions.n), 0.73d), 1.1111111111111112d);
        double hueRadians = (this.hue * 3.1415927f) / 180.0f;
        float eHue = (float) (Math.cos(2.0d + hueRadians) + 3.8d) * 0.25f;
        // Raising j/100 to 1/(c·z) undoes the exponent used for j in fromArgb.
        float ac = viewingConditions.achromaticWhite * (float) Math.pow(this.j / 100.0d, 1.0d / viewingConditions.c / viewingConditions.z);
        float p1 = eHue * 3846.1538f * viewingConditions.nc * viewingConditions.ncb;
        float p2 = ac / viewingConditions.nbb;
        float hSin = (float) Math.sin(hueRadians);
        float hCos = (float) Math.cos(hueRadians);
        // r is the radius along the hue; a and b are its cosine and sine parts.
        float r = (0.305f + p2) * 23.0f * alpha / (alpha * 108.0f * hSin + (11.0f * alpha * hCos + p1 * 23.0f));
        float a = hCos * r;
        float b = r * hSin;
        float p2Scaled = p2 * 460.0f;
        // rA, gA and bA are rebuilt from p2 and the a/b pair.
        float rA = (288.0f * b + (451.0f * a + p2Scaled)) / 1403.0f;
        float gA = (p2Scaled - 891.0f * a - 261.0f * b) / 1403.0f;
        float bA = (p2Scaled - a * 220.0f - b * 6300.0f) / 1403.0f;
        // When |rA| passes 400 the quotient turns negative and max keeps 0. The exponent 2.380952
        // is 1/0.42, which undoes the compression in fromArgb.
        float rCBase = (float) Math.max(0.0d, Math.abs(rA) * 27.13d / (400.0d - Math.abs(rA)));
        float scale = 100.0f / viewingConditions.luminance;
        float rC = Math.signum(rA) * scale * (float) Math.pow(rCBase, 2.380952380952381d);
        float gCBase = (float) Math.max(0.0d, Math.abs(gA) * 27.13d / (400.0d - Math.abs(gA)));
        float gC = Math.signum(gA) * scale * (float) Math.pow(gCBase, 2.380952380952381d);
        float bCBase = (float) Math.max(0.0d, Math.abs(bA) * 27.13d / (400.0d - Math.abs(bA)));
        float bC = Math.signum(bA) * scale * (float) Math.pow(bCBase, 2.380952380952381d);
        float[] whitePoint = viewingConditions.whitePoint;
        // Dividing by the white point reverses the scaling applied in fromArgb.
        float rF = rC / whitePoint[0];
        float gF = gC / whitePoint[1];
        float bF = bC / whitePoint[2];
        float x = w4_2.j_3[0][0] * rF + w4_2.j_3[0][1] * gF + w4_2.j_3[0][2] * bF;
        float y = w4_2.j_3[1][0] * rF + w4_2.j_3[1][1] * gF + w4_2.j_3[1][2] * bF;
        float z = rF * w4_2.j_3[2][0] + gF * w4_2.j_3[2][1] + bF * w4_2.j_3[2][2];
        return XyzConverter.fromXyz(x, y, z);
    }
}
