package com.landelio.pmgclasses.api;

public class OptionsRequest {

    /**
     * The argument is discarded, so the serialized body has no fields.
     */
    public OptionsRequest(String id){
        // the id is not stored
    }

}
