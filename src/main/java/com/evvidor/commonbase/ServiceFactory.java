/*
 * Holds one process-wide registry for the material, mine and chat services. Modules register their
 * implementations through the setters, and callers fetch them through the getters. A getter never
 * returns null, because a missing service is replaced on first read by the matching empty
 * implementation, which only shows a placeholder fragment.
 */
package com.evvidor.commonbase;

import com.evvidor.commonbase.empty_service.EmptyChatService;
import com.evvidor.commonbase.empty_service.EmptyMaterialService;
import com.evvidor.commonbase.empty_service.EmptyMineService;
import com.evvidor.commonbase.service.IChatService;
import com.evvidor.commonbase.service.IMaterialService;
import com.evvidor.commonbase.service.IMineService;

public class ServiceFactory {

    private IMaterialService iMaterialService;
    private IMineService iMineService;
    private IChatService iChatService;

    private ServiceFactory(){

    }

    public static ServiceFactory getInstance(){
        return Inner.serviceFactory;
    }

    /**
     * Holder class: the JVM creates the instance only when getInstance first touches Inner, and
     * class initialisation runs that creation once.
     */
    private static class Inner{
        private static ServiceFactory serviceFactory = new ServiceFactory();
    }

    public void setiMaterialService(IMaterialService iMaterialService) {
        this.iMaterialService = iMaterialService;
    }

    public IMaterialService getiMaterialService() {
        // The fallback is cached, so a setter called after this read replaces it. Setting null
        // makes the next read create a fresh empty service.
        if (iMaterialService == null){
            iMaterialService = new EmptyMaterialService();
        }
        return iMaterialService;
    }

    public void setiMineService(IMineService iMineService) {
        this.iMineService = iMineService;
    }

    public IMineService getiMineService() {
        if (iMineService == null){
            iMineService = new EmptyMineService();
        }
        return iMineService;
    }

    public void setiChatService(IChatService iChatService) {
        this.iChatService = iChatService;
    }

    public IChatService getiChatService() {
        if (iChatService == null){
            iChatService = new EmptyChatService();
        }
        return iChatService;
    }
}
