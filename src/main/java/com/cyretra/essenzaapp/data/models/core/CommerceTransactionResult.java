/*
 * Carries the outcome of a payment transaction: a success flag, a transaction id, and the
 * processor's response code, response text and authorization code. getGenericErrorResult builds a
 * failure result with a fixed code and message and leaves the transaction id and authorization
 * code null. toJsonString serialises the object with Gson, which uses the field names as JSON
 * keys.
 */
package com.cyretra.essenzaapp.data.models.core;

import com.google.gson.Gson;

public class CommerceTransactionResult
{
    //region Properties

    private String ProcessorAuthorizationCode;
    private String ProcessorResponseCode;
    private String ProcessorResponseText;
    private boolean Success;
    private String TransactionId;

    //endregion

    //region Static Functions

    public static CommerceTransactionResult getGenericErrorResult()
    {
        CommerceTransactionResult result = new CommerceTransactionResult();
        result.setSuccess(false);
        // A fixed code and text stand in for a real processor response when no such response is
        // available.
        result.setProcessorResponseCode("999");
        result.setProcessorResponseText("An error occurred.");

        return result;
    }

    //endregion

    //region Public Functions

    public String toJsonString()
    {
        // Gson leaves out null fields by default. For the generic error result, the JSON therefore
        // holds only Success, ProcessorResponseCode and ProcessorResponseText. Renaming a field
        // changes its JSON key.
        Gson serializer = new Gson();
        return serializer.toJson(this);
    }

    //endregion

    //region Public Getters and Setters

    public String getProcessorAuthorizationCode()
    {
        return this.ProcessorAuthorizationCode;
    }

    public void setProcessorAuthorizationCode(String processorAuthorizationCode)
    {
        this.ProcessorAuthorizationCode = processorAuthorizationCode;
    }

    public String getProcessorResponseCode()
    {
        return this.ProcessorResponseCode;
    }

    public void setProcessorResponseCode(String processorResponseCode)
    {
        this.ProcessorResponseCode = processorResponseCode;
    }

    public String getProcessorResponseText()
    {
        return this.ProcessorResponseText;
    }

    public void setProcessorResponseText(String processorResponseText)
    {
        this.ProcessorResponseText = processorResponseText;
    }

    public boolean isSuccess()
    {
        // Defaults to false, so a result that was never filled in reads as a failure.
        return this.Success;
    }

    public void setSuccess(boolean success)
    {
        this.Success = success;
    }

    public String getTransactionId()
    {
        return this.TransactionId;
    }

    public void setTransactionId(String transactionId)
    {
        this.TransactionId = transactionId;
    }

    //endregion
}
