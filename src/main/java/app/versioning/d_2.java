package app.versioning;

/** The same Kotlin checks as {@link g7.d_2}, under the other package the code imports. */
public class d_2 extends g7.d_2 {
}
