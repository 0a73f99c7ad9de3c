/*
 * Dagger subcomponent in the VMA scope. Its bind methods fill the injected fields of a view model
 * that already exists, with one overload per view model type.
 */
package com.cj.base.di;

import com.pelralia.lunarnewpad.vm.ChangePwdVM;
import com.pelralia.lunarnewpad.vm.Dtu4GVM;
import com.pelralia.lunarnewpad.vm.DtuHiroVM;
import com.pelralia.lunarnewpad.vm.DtuWifiVM;
import com.pelralia.lunarnewpad.vm.LoginVM;
import com.pelralia.lunarnewpad.vm.MainVM;
import com.pelralia.lunarnewpad.vm.PepsiColaVM;
import com.pelralia.lunarnewpad.vm.WifiVM;
import com.cj.base.utils.download.DownloadViewModel;

import dagger.Subcomponent;

@VMAScope
@Subcomponent
public interface VMAComponent {

    /**
     * A view model's injected fields stay unset until its bind call, so call bind before they are
     * used.
     */
    void bind(LoginVM vm);

    void bind(MainVM vm);

    void bind(ChangePwdVM vm);

    void bind(DtuWifiVM vm);

    void bind(WifiVM vm);

    void bind(Dtu4GVM gvm);

    void bind(DtuHiroVM vm);

    void bind(DownloadViewModel viewModel);

    void bind(PepsiColaVM vm);

}
