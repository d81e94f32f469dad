package com.evvidor.usermodule;

import standin.backend.StandInBackend;
import standin.backend.UserRoutes;

/** Reads what the stand-in backend keeps for the user part. */
final class UserRoutesView {
    private UserRoutesView() {
    }

    static UserRoutes.Account account(StandInBackend backend, String account) {
        return UserRoutes.store(backend).byAccount(account);
    }
}
