package com.google.android.gms.internal.ads;

import android.os.RemoteException;

/**
 * Stand-in for a class of the mobile ads SDK (not served here), with only what SplashActivity
 * calls. There is no ad server: the settings client initialises nothing.
 */
public class bsg
{
    public void a() throws RemoteException
    {
    }

    public void a(kl adapterCreator) throws RemoteException
    {
    }
}
