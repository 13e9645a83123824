// Stand-in for Google's User Messaging Platform (not served; consent for ad services is not rebuilt).
package com.google.android.ump;

public class FormError {
}
