/*
 * Stand-in for the CATJSystem application server: one HTTP request to a servlet.
 */
package com.lanvebex.catjsystem;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The whole request body is the input; what the servlet writes is the response body.
 */
public class CATServletRequest {

   private byte[] _input;
   private InputStream _inputStream;
   private ByteArrayOutputStream _output = new ByteArrayOutputStream();
   private String _contentType = null;
   private boolean _cache = true;

   public CATServletRequest(byte[] input) {
      _input = input;
      _inputStream = new ByteArrayInputStream(input);
   }

   public InputStream getInput() {
      return _inputStream;
   }

   public int getContentLength() {
      return _input.length;
   }

   public OutputStream getOutput() {
      return _output;
   }

   public byte[] getOutputBytes() {
      return _output.toByteArray();
   }

   public void setContentType(String contentType) {
      _contentType = contentType;
   }

   public String getContentType() {
      return _contentType;
   }

   /**
    * The host sends the length of what was written, so the given length is not kept.
    */
   public void setContentLength(int length) {
   }

   public void setCache(boolean cache) {
      _cache = cache;
   }

   public boolean getCache() {
      return _cache;
   }
}
