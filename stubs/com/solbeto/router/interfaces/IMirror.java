/* Stand-in for the router library under com.solbeto.router, which can't be had: a module's generated route table. */
package com.solbeto.router.interfaces;

import com.solbeto.router.ParamsWrapper;

public interface IMirror {
    void invoke(String path, ParamsWrapper params) throws Exception;
}
