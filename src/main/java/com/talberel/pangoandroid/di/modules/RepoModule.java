package com.talberel.pangoandroid.di.modules;

import com.talberel.pangoandroid.repos.MainRepo;
import com.talberel.pangoandroid.repos.MainRepoCoroutines;
import com.talberel.pangoandroid.repos.MainRepoCoroutinesImpl;
import com.talberel.pangoandroid.repos.MainRepoImpl;
import com.talberel.pangoandroid.repos.account.AccountRemoteDataSource;
import com.talberel.pangoandroid.repos.account.AccountRemoteDataSourceImpl;
import com.talberel.pangoandroid.repos.account.AccountRepository;
import com.talberel.pangoandroid.repos.account.AccountRepositoryImpl;
import com.talberel.pangoandroid.repos.carwash.CarWashRemoteDataSource;
import com.talberel.pangoandroid.repos.carwash.CarWashRemoteDataSourceImpl;
import com.talberel.pangoandroid.repos.carwash.CarWashRepository;
import com.talberel.pangoandroid.repos.carwash.CarWashRepositoryImpl;
import com.talberel.pangoandroid.repos.config_resources.ConfigResourcesDiskDataSource;
import com.talberel.pangoandroid.repos.config_resources.ConfigResourcesDiskDataSourceImpl;
import com.talberel.pangoandroid.repos.config_resources.ConfigResourcesRemoteDataSource;
import com.talberel.pangoandroid.repos.config_resources.ConfigResourcesRemoteDataSourceImpl;
import com.talberel.pangoandroid.repos.config_resources.ConfigResourcesRepository;
import com.talberel.pangoandroid.repos.config_resources.ConfigResourcesRepositoryImpl;
import com.talberel.pangoandroid.repos.fueling.FuelingRemoteDataSource;
import com.talberel.pangoandroid.repos.fueling.FuelingRemoteDataSourceImpl;
import com.talberel.pangoandroid.repos.fueling.FuelingRepository;
import com.talberel.pangoandroid.repos.fueling.FuelingRepositoryImpl;
import com.talberel.pangoandroid.repos.iparked.IParkedRepo;
import com.talberel.pangoandroid.repos.iparked.IParkedRepoImpl;
import com.talberel.pangoandroid.repos.mapango.MaPangoRepo;
import com.talberel.pangoandroid.repos.mapango.MaPangoRepoImpl;
import com.talberel.pangoandroid.repos.pango_params.ParamsRepository;
import com.talberel.pangoandroid.repos.pango_params.ParamsRepositoryImpl;
import com.talberel.pangoandroid.repos.parking.ParkingDiskDataSource;
import com.talberel.pangoandroid.repos.parking.ParkingDiskDataSourceImpl;
import com.talberel.pangoandroid.repos.parking.ParkingRemoteDataSource;
import com.talberel.pangoandroid.repos.parking.ParkingRemoteDataSourceImpl;
import com.talberel.pangoandroid.repos.parking.ParkingRepository;
import com.talberel.pangoandroid.repos.parking.ParkingRepositoryImpl;
import com.talberel.pangoandroid.repos.public_transportation.PublicTransportationRemoteDataSource;
import com.talberel.pangoandroid.repos.public_transportation.PublicTransportationRemoteDataSourceImpl;
import com.talberel.pangoandroid.repos.public_transportation.PublicTransportationRepository;
import com.talberel.pangoandroid.repos.public_transportation.PublicTransportationRepositoryImpl;
import com.talberel.pangoandroid.repos.sensors.SensorsRepository;
import com.talberel.pangoandroid.repos.sensors.SensorsRepositoryImpl;
import com.talberel.pangoandroid.repos.wallet.WalletRepo;
import com.talberel.pangoandroid.repos.wallet.WalletRepoImpl;
import com.talberel.pangoandroid.usecase.PTBillingAccountUseCase;
import com.talberel.pangoandroid.usecase.PTBillingAccountUseCaseImpl;
import com.talberel.pangoandroid.usecase.PTPaymentUrlUseCase;
import com.talberel.pangoandroid.usecase.PTPaymentUrlUseCaseImpl;
import com.talberel.pangoandroid.usecase.PTUpdateCreditCardUseCase;
import com.talberel.pangoandroid.usecase.PTUpdateCreditCardUseCaseImpl;
import com.talberel.pangoandroid.usecase.SendPersonalDetailsPTUseCase;
import com.talberel.pangoandroid.usecase.SendPersonalDetailsPTUseCaseImpl;
import com.talberel.pangoandroid.usecase.SendTermsOfServicePTUseCaseImpl;
import com.talberel.pangoandroid.usecase.SendTermsOfServicesPTUseCase;
import com.talberel.pangoandroid.utils_and_helpers.logers.PLogger;
import com.talberel.pangoandroid.utils_and_helpers.logers.PLoggerImpl;
import com.talberel.pangoandroid.utils_and_helpers.logers.ZaztiLogger;
import com.talberel.pangoandroid.utils_and_helpers.logers.ZaztiLoggerImpl;
import com.talberel.pangoandroid.zazti.sensors.ZaztiSensorLogic;
import com.talberel.pangoandroid.zazti.sensors.ZaztiSensorLogicFactory;

import dagger.Binds;
import dagger.Module;

/** The repositories, their data sources and the use cases, each by the interface its users name. */
@Module
public abstract class RepoModule {

    @Binds abstract MainRepo bindMainRepo(MainRepoImpl impl);
    @Binds abstract MainRepoCoroutines bindMainRepoCoroutines(MainRepoCoroutinesImpl impl);
    @Binds abstract com.talberel.pangoandroid.managers.bluetooth.BluetoothManager bindBluetoothManager(com.talberel.pangoandroid.managers.bluetooth.BluetoothManagerImpl impl);
    @Binds abstract AccountRepository bindAccountRepository(AccountRepositoryImpl impl);
    @Binds abstract AccountRemoteDataSource bindAccountRemoteDataSource(AccountRemoteDataSourceImpl impl);
    @Binds abstract ParamsRepository bindParamsRepository(ParamsRepositoryImpl impl);
    @Binds abstract ConfigResourcesRepository bindConfigResourcesRepository(ConfigResourcesRepositoryImpl impl);
    @Binds abstract ConfigResourcesRemoteDataSource bindConfigResourcesRemoteDataSource(ConfigResourcesRemoteDataSourceImpl impl);
    @Binds abstract ConfigResourcesDiskDataSource bindConfigResourcesDiskDataSource(ConfigResourcesDiskDataSourceImpl impl);
    @Binds abstract ParkingRepository bindParkingRepository(ParkingRepositoryImpl impl);
    @Binds abstract ParkingRemoteDataSource bindParkingRemoteDataSource(ParkingRemoteDataSourceImpl impl);
    @Binds abstract ParkingDiskDataSource bindParkingDiskDataSource(ParkingDiskDataSourceImpl impl);
    @Binds abstract FuelingRepository bindFuelingRepository(FuelingRepositoryImpl impl);
    @Binds abstract FuelingRemoteDataSource bindFuelingRemoteDataSource(FuelingRemoteDataSourceImpl impl);
    @Binds abstract PublicTransportationRepository bindPublicTransportationRepository(PublicTransportationRepositoryImpl impl);
    @Binds abstract PublicTransportationRemoteDataSource bindPublicTransportationRemoteDataSource(PublicTransportationRemoteDataSourceImpl impl);
    @Binds abstract CarWashRepository bindCarWashRepository(CarWashRepositoryImpl impl);
    @Binds abstract CarWashRemoteDataSource bindCarWashRemoteDataSource(CarWashRemoteDataSourceImpl impl);
    @Binds abstract WalletRepo bindWalletRepo(WalletRepoImpl impl);
    @Binds abstract MaPangoRepo bindMaPangoRepo(MaPangoRepoImpl impl);
    @Binds abstract IParkedRepo bindIParkedRepo(IParkedRepoImpl impl);
    @Binds abstract SensorsRepository bindSensorsRepository(SensorsRepositoryImpl impl);
    @Binds abstract SendPersonalDetailsPTUseCase bindSendPersonalDetailsPTUseCase(SendPersonalDetailsPTUseCaseImpl impl);
    @Binds abstract SendTermsOfServicesPTUseCase bindSendTermsOfServicesPTUseCase(SendTermsOfServicePTUseCaseImpl impl);
    @Binds abstract PTPaymentUrlUseCase bindPTPaymentUrlUseCase(PTPaymentUrlUseCaseImpl impl);
    @Binds abstract PTUpdateCreditCardUseCase bindPTUpdateCreditCardUseCase(PTUpdateCreditCardUseCaseImpl impl);
    @Binds abstract PTBillingAccountUseCase bindPTBillingAccountUseCase(PTBillingAccountUseCaseImpl impl);
    @Binds abstract PLogger bindPLogger(PLoggerImpl logger);
    // part: zazti
    @Binds abstract ZaztiLogger bindZaztiLogger(ZaztiLoggerImpl logger);
    @Binds abstract ZaztiSensorLogic.Factory bindZaztiSensorLogicFactory(ZaztiSensorLogicFactory factory);

    // part: pt-iparked
    @Binds abstract com.talberel.pangoandroid.usecase.ActivationLinkPTUseCase bindActivationLinkPTUseCase(com.talberel.pangoandroid.usecase.ActivationLinkPTUseCaseImpl impl);
}
