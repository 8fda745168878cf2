/*
 * Payment data supplied by the caller and read by MBPay. Values marked @NotNull are required; the
 * other String getters may return null to get a default or to be left out.
 */
package com.example.mbpaylibrary;

import org.jetbrains.annotations.NotNull;

public interface MBPayment {
     @NotNull
     String custNo();
     @NotNull
     String merchTradeNo();
     double tradeAmt();
     @NotNull
     String goodsName();
     String goodsDesc();
     String tradeSummer();
     String accountMsg();
     String merchUrl();
     String merchSyncUrl();
     String merchParam();
     String payEnvType();
     String manualOverTime();
     @NotNull
     String wxAppId();
}
