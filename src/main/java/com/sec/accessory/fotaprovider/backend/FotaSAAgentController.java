/*
 * Holds the single FotaSAAgent, which SAAgentV2.requestAgent delivers asynchronously to one of two
 * callbacks. The two initialize methods differ only in their callback. One callback also starts
 * XDM initialization and resume when stored state says work is pending. getBackendAgent returns
 * null until a callback delivers the agent, and again after an error or releaseFotaSAAgent.
 */
package com.sec.accessory.fotaprovider.backend;

import com.welveza.db.sql.XDMDbSqlQuery;
import com.welveza.dmstarter.XDMInitExecutor;
import com.welveza.interfaces.XUIEventInterface;
import com.welveza.resume.XDMResumeStarter;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.sec.android.fotaprovider.FotaCloseJobIntentService;
import com.sec.android.fotaprovider.FotaProviderApplication;
import com.samsung.android.fotaprovider.log.Log;

/** 
 * Controls the FotaSAAgent.<br>
 * Even just agent is required, XDMService will start additionally as an option.
 */
public final class FotaSAAgentController {

    private static final FotaSAAgentController instance = new FotaSAAgentController();
    /**
     * Set only by the callbacks and cleared by onError or releaseFotaSAAgent.
     */
    private FotaSAAgent mBackendAgent = null;

    public static FotaSAAgentController getInstance() 
    {
    	return instance;
    }
    
	public FotaSAAgent getBackendAgent() {
		Log.D("mBackendAgent = " + mBackendAgent);
		return mBackendAgent;
	}
    
    public void initializeFotaSAAgentWithStartingXdmService() 
    {
    	Log.D("");

		// requestAgent returns at once; the agent arrives later in onAgentAvailable.
		SAAgentV2.requestAgent(FotaProviderApplication.getContext(), FotaSAAgent.class.getName(), saAgentCallbackWithStartingXdmService);    
    }
    
    public void initializeFotaSAAgentOnly()
	{
    	Log.D("");
		SAAgentV2.requestAgent(FotaProviderApplication.getContext(), FotaSAAgent.class.getName(), saAgentCallbackOnly);
	}
    
    public void releaseFotaSAAgent() 
    {
    	Log.D("");
    	if(mBackendAgent != null) {
            // The agent is released before the reference is dropped; a second call finds null and
            // does nothing.
            mBackendAgent.releaseAgent();
            mBackendAgent = null;
    	}
    }

	private void startXdmServiceIfNeeded() 
	{
		// Runs only when the FUMO status or the notification save state is non-zero;
		// initialization executes only if it has not already succeeded, and the DMINIT resume runs
		// in either case.
		if(XDMDbSqlQuery.xdmDbsqlGetFUMOStatus() != 0
				|| XDMDbSqlQuery.xdmdbsqlGetNotiSaveState() != 0) {
			
			if(!XDMInitExecutor.getInstance().isDmInitializedSuccessfully()) {
				Log.I("Service Start ! - startServiceIfNeeded");
				XDMInitExecutor.getInstance().executeInitializeService();
			}
			XDMResumeStarter.forResumeType(XUIEventInterface.RESUME_EVENT.DMINIT_RESUME)
							.resumeExecute();
		}
	}
    
	private SAAgentV2.RequestAgentCallback saAgentCallbackWithStartingXdmService = new SAAgentV2.RequestAgentCallback() {
        @Override
        public void onAgentAvailable(SAAgentV2 agent) {
        	Log.I("FotaSAAgent is initialized. XDMService will start.");
            mBackendAgent = (FotaSAAgent) agent; 
            startXdmServiceIfNeeded();
        }

        @Override
        public void onError(int errorCode, String message) {
            Log.E("FotaSAAgent initialization error: " + errorCode + ", " + message);
            // On failure a delayed close is requested under a tag naming the agent, and the stored
            // agent is cleared.
            FotaCloseJobIntentService.callKiller(FotaProviderApplication.getContext(), FotaSAAgent.class.getName() + "[Not init Accessory]", 5000 );
            mBackendAgent = null;
        }
    };

    /**
     * Same as the callback above, but it only stores the agent and starts nothing else.
     */
    private SAAgentV2.RequestAgentCallback saAgentCallbackOnly = new SAAgentV2.RequestAgentCallback() {
        @Override
        public void onAgentAvailable(SAAgentV2 agent) {
            Log.I("FotaSAAgent is initialized");
            mBackendAgent = (FotaSAAgent) agent;
        }

        @Override
        public void onError(int errorCode, String message) {
            Log.E("FotaSAAgent initialization error: " + errorCode + ", " + message);
            FotaCloseJobIntentService.callKiller(FotaProviderApplication.getContext(), FotaSAAgent.class.getName() + "[Not init Accessory]", 5000 );
            mBackendAgent = null;
        }
    };

}
