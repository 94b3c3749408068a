/*
 * AgreementAction calls this once the user has agreed to the terms.
 */
package com.velvonex.core.agreement;

public interface AgreementListener {
    void agree();
}
