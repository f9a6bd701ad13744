/* Stand-in for the MOL payment SDK's PaymentListener (not available as a jar). */
package com.mol.payment;

import android.os.Bundle;

public interface PaymentListener {
    void onBack(int code, Bundle result);
}
