// Stand-in for the ZM billing SDK: thrown for a missing callback.
package com.zmapp.sdk;

public class CallbackListenerNullException extends Exception {
}
