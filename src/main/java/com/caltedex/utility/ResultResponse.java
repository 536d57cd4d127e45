package com.caltedex.utility;

import java.io.Serializable;
import java.text.MessageFormat;

/**
 * http返回的result的对象
 * 
 */
public class ResultResponse implements Serializable
{
    public String resultCode; // result code
    
    public String resultContent; // result content
    
    public ResultResponse()
    {
        
    }
    
    public ResultResponse(String resultCode, String resultContent)
    {
        super();
        this.resultCode = resultCode;
        this.resultContent = resultContent;
    }
    
    /**
     * Default toString implementation.
     * @see java.text.MessageFormat
     * @return a String representation of this object
     */
    @Override
    public String toString()
    {
        // Null fields print as "null". Field values are inserted literally, so braces or quotes
        // inside them are not interpreted.
        return MessageFormat.format("resultCode : {0}, resultContent : {1}", resultCode, resultContent);
    }
    
}
