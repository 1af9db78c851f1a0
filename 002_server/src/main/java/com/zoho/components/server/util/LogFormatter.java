/*
 * Formats each log record as its bare message plus a newline, which CompareResources uses to print
 * its usage text.
 */
package com.zoho.components.server.util;

import java.util.logging.Formatter;
import java.util.logging.LogRecord;

class LogFormatter extends Formatter {
    
    @Override
    public String format(LogRecord record)
    {
        return record.getMessage()+"\n"; //NO i18N
    } 
    
    @Override
    public String formatMessage(LogRecord record)
    {
        return record.getMessage()+"\n"; //NO i18N
    }    
}
