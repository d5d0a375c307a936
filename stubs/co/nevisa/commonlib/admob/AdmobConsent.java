// Stand-in for the maker's common library consent helper: plain; the consent flow lives in its listeners.
package co.nevisa.commonlib.admob;

public final class AdmobConsent {
}
