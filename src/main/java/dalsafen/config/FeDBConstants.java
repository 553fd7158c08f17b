package dalsafen.config;

public interface FeDBConstants
{
    /**
     * Interface fields are implicitly public, static and final.
     */
    static final String copyright =
    "Acme Enterprise Information Portal for Multiplatforms V6.1 " +
    "(program number 5648-D03)\n" +
    "(c) Copyright Acme Corp. 1998, 1999.\n" +
    "Licensed Materials - Property of Acme\n" +
    "All Rights Reserved.\n" +
    "US Government Users Restricted Rights -\n" +
    "Use, duplication or disclosure restricted by GSA ADP Schedule\n" +
    "Contract with Acme Corporation";
}
