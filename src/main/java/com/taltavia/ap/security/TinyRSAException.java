/*
 * Checked exception that carries an optional message and no other state.
 */
package com.taltavia.ap.security;

@SuppressWarnings("serial")
class TinyRSAException extends Exception
{

    public TinyRSAException()
    {
    }

    public TinyRSAException( String s )
    {
        super( s );
    }
}
